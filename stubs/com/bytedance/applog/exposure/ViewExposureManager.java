// Stand-in for the outside tracking SDK's type; the project only creates and hands it out.
package com.bytedance.applog.exposure;

public class ViewExposureManager {
}
