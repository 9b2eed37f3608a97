/*
 * Empty class with no fields, methods or supertype of its own.
 */
package com.zallabex.gusturelock;

public class LockPatternView {

    
}
