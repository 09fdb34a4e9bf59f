/*
 * Serializable class that declares no fields or methods of its own.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class PersonalActObj implements Serializable {
}
