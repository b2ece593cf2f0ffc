// Stand-in for the outside tracking SDK's type; only the members this project calls.
package com.bytedance.applog;

/** Log levels, from least to most severe. */
public enum Level {
    DEBUG, ERROR
}
