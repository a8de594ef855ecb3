// Stand-in for the material icon library's menu inflater, which no registry here serves: inflates
// the menu and tints its items' icons with the default colour.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;

public class MaterialMenuInflater {
    Context context;
    int defaultColor;

    public static MaterialMenuInflater with(Context context) {
        MaterialMenuInflater inflater = new MaterialMenuInflater();
        inflater.context = context;
        return inflater;
    }

    public MaterialMenuInflater setDefaultColor(int color) {
        defaultColor = color;
        return this;
    }

    public void inflate(int menuRes, Menu menu) {
        new MenuInflater(context).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                icon.mutate().setTint(defaultColor);
            }
        }
    }
}
