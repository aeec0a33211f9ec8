/*
 * Implementers receive one boolean through setEnable and apply it to their whole group at once.
 */
package com.bravora.modulemain.helper.display;

/** A view group of the live view's function buttons that follows the buttons' global enabling. */
public interface ViewHelper {
    void setEnable(boolean enable);
}
