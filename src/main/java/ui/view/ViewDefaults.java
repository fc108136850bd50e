/*
 * Abstract View base whose only addition is a static styleFlags integer shared by every subclass.
 */
package ui.view;

import android.content.Context;
import android.view.View;

public abstract class ViewDefaults extends View {
  public static int styleFlags;

  public ViewDefaults(Context ctx) {
    super(ctx);
  }
}
