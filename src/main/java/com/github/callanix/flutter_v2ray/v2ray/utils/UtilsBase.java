/*
 * Declares an empty abstract base class with no members.
 */
package com.github.callanix.flutter_v2ray.v2ray.utils;

public abstract class UtilsBase {

}
