package com.dorvonix.educate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.v2.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: launches the home shell, prints the texts it shows and writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		idleUntil(() -> root.findViewById(R.id.image_bookshelf) != null && root.findViewById(R.id.image_ad) != null);
		Thread.sleep(1500); // covers and ad pictures arrive on the image loader's threads
		idleUntil(() -> true);
		print(root);
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/start.png " + b.getWidth() + "x" + b.getHeight());
	}

	static void print(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return; // hidden, or off screen (other tab pages, ad pages, below the fold)
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("[screen] " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
