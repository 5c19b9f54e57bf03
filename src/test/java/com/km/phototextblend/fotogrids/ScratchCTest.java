package com.km.phototextblend.fotogrids;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import com.km.phototextblend.GridCollageStickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.Arrays;
@RunWith(RobolectricTestRunner.class)
public class ScratchCTest {
	@Test public void a() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GridCollageStickerActivity.class).putStringArrayListExtra("arrayImage", new ArrayList<>(Arrays.asList("/x")));
		System.out.println("MARK0");
		ActivityController<GridCollageStickerActivity> c = Robolectric.buildActivity(GridCollageStickerActivity.class, i);
		System.out.println("MARK1");
		c.create();
		System.out.println("MARK2");
		c.start().postCreate(null).resume();
		System.out.println("MARK3");
		c.visible();
		System.out.println("MARK4");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("MARK5");
	}
}
