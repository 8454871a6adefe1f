/*
 * Wraps a single string or double, and flags which constructor supplied it; the unused field keeps
 * its default, null or 0.0.
 */
package com.garsazo.teleportmod.helpers;

public class Value {
    public String stringValue;
    public double doubleValue;
    public boolean stringIsStored;
    public boolean doubleIsStored;

    public Value(String input_str) {
        // Both flags are cleared before one is set, so exactly one flag is true afterward.
        stringIsStored = false;
        doubleIsStored = false;
        this.stringValue = input_str;
        this.stringIsStored = true;
    }
    public Value(double input_dub) {
        stringIsStored = false;
        doubleIsStored = false;
        this.doubleValue = input_dub;
        this.doubleIsStored = true;
    }
}
