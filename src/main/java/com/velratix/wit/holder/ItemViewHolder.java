/*
 * Bundles one CheckBox and one TextView as public fields.
 */
package com.velratix.wit.holder;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder {
    public CheckBox checkBox;
    public TextView textView;
}
