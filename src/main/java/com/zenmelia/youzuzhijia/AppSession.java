/*
 * Screen width, height and density kept in static fields, each starting at 0.
 */
package com.zenmelia.youzuzhijia;

/**
 * 屏幕宽高与密度
 *
 */
public class AppSession {
	public static int Wid=0;
	public static int Hei=0;
	public static float Den=0;
}
