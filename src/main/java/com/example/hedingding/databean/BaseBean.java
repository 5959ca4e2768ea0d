/*
 * Empty root type: subclasses inherit Serializable without declaring it.
 */
package com.example.hedingding.databean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
