/*
 * Declares a class that has no fields or methods of its own.
 */
package com.x62.sander.ime.pinyin;

public class PinYinModel1 {
}
