// Stand-in for the outside tracking SDK's type; the project only keeps instances of it.
package com.bytedance.applog;

public interface IOaidObserver {
}
