/*
 * Empty class with no fields, so it can only signal through its type.
 */
package com.weltanor.makeplay.clothes.bean;

public class ClothesListFgEventBean {
}
