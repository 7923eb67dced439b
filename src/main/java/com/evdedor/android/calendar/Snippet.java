/*
 * Holds an empty main method, so running it does nothing.
 */
package com.evdedor.android.calendar;

public class Snippet {

    public static void main(String[] args) {
    }

}
