/*
 * Request state for one ad unit: not requested, in flight, or finished.
 */
package com.helper.utils;

enum LoadStatus {
    None,
    Loading,
    Loaded,
}
