/*
 * Tests the grid templates that CollageBuilder loads for a shape name, a "category" plus photo
 * count, and a template index, and the scaling of a template from unit coordinates to pixels. The
 * first test checks every index that GridTypes lists for 3, 4 and 5 photos, then checks the nulls
 * returned one index past the end and for an unknown category.
 */
package com.km.phototextblend.fotogrids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.km.phototextblend.fotogrids.collage.CollageBuilder;
import com.km.phototextblend.fotogrids.model.GridTemplate;
import com.km.phototextblend.fotogrids.model.GridTypes;
import com.km.phototextblend.fotogrids.view.ControlPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridTemplatesTest {

	/** Every grid of the file has one cell per photo, and its cells tile the square exactly. */
	@Test
	public void eachGridOfEachCountTilesTheSquare() {
		CollageBuilder builder = new CollageBuilder();
		for (int count = 3; count <= 5; count++) {
			int grids = GridTypes.forImageCount(count).length;
			assertTrue(grids >= 3);
			for (int g = 0; g < grids; g++) {
				// The category name is built from the photo count, so count 4 loads "category4" at
				// index g.
				GridTemplate t = builder.loadTemplate(RuntimeEnvironment.getApplication(), "rectangle", "category" + count, g);
				assertEquals(count, t.cells.size());
				double area = 0;
				for (List<ControlPoint> cell : t.cells) {
					double a = 0;
					for (int i = 0; i < cell.size(); i++) {
						// The shoelace formula: q is the next vertex, wrapping back to the first,
						// and half the absolute sum of p.x*q.y - q.x*p.y is the polygon's area.
						// For the unit square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1, 0,
						// giving 2/2 = 1.
						ControlPoint p = cell.get(i), q = cell.get((i + 1) % cell.size());
						assertTrue(p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1);
						a += p.x * q.y - q.x * p.y;
					}
					area += Math.abs(a) / 2;
				}
				assertEquals(1, area, 1e-4);
			}
			// An index equal to the number of listed grids is one past the end and yields null
			// rather than an exception.
			assertNull(builder.loadTemplate(RuntimeEnvironment.getApplication(), "rectangle", "category" + count, grids));
		}
		assertNull(builder.loadTemplate(RuntimeEnvironment.getApplication(), "rectangle", "category6"));
	}

	@Test
	public void scalingStretchesTheUnitSquareOntoTheGivenSquare() {
		CollageBuilder builder = new CollageBuilder();
		// The expected values match the unit point (0.5, 1) stretched by 300 and shifted by (0,
		// 80): 0.5 × 300 = 150 and 80 + 1 × 300 = 380.
		GridTemplate t = builder.scaleTemplate(builder.loadTemplate(RuntimeEnvironment.getApplication(), "rectangle", "category3"), 300, 300, 0, 80);
		ControlPoint p = t.cells.get(0).get(2);
		assertEquals(150, p.x, 1e-3);
		assertEquals(380, p.y, 1e-3);
	}
}
