/*
 * Groups the four widget entries of a tent JSON, each a type and style pair.
 */
package com.dradenix.http.tent.bean;

import java.io.Serializable;

/**
 * 营帐json里widgets的bean
 */
public class TentWidgetsBean implements Serializable{
	public TentStylesBean tent;	//营帐
	public TentStylesBean tabcloths;//桌布
	public TentStylesBean postures;//姿势
	public TentStylesBean prop;//道具
}
