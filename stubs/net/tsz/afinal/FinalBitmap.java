/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (the afinal library cannot be had here). The app
 * only declares fields of this type and never creates or calls one, so it has no members.
 */
package net.tsz.afinal;

/**
 * Has no members in this stub, unlike afinal's FinalBitmap, which offers create and display.
 */
public class FinalBitmap {
}
