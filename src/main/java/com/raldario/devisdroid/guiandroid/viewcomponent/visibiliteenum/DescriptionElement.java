/*
 * Two-state visibility flag for a description element: VISIBLE or INVISIBLE.
 */
package com.raldario.devisdroid.guiandroid.viewcomponent.visibiliteenum;

public enum DescriptionElement {
	VISIBLE,INVISIBLE
}
