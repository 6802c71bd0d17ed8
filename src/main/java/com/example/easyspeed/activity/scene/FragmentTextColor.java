/*
 * Reuses the color grid, but saves the tapped color under button_text_color.
 */
package com.example.easyspeed.activity.scene;

/*
 * 设置文字颜色，选中的颜色存入 "button_text_color"
 * */

public class FragmentTextColor extends FragmentSetButtonColor {

	@Override
	protected String key() {
		return "button_text_color";
	}
}
