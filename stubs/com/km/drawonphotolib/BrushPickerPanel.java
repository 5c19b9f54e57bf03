/*
 * Stand-in for the brush library's brush panel (drawing library of the app's maker): a view with
 * one button per brush, a size bar and colour swatches. Done hands the chosen brush (a
 * brushes.DrawingObject) to the DrawingObjectListener, tells the colour and closes the panel;
 * Cancel only closes it. Which panel is on the screen is kept for the class, so any panel object
 * answers isShowing and dismiss for it.
 */
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brushes.BlurBrush;
import com.km.drawonphotolib.brushes.CalligraphyBrush;
import com.km.drawonphotolib.brushes.ChainBrush;
import com.km.drawonphotolib.brushes.CrayonBrush;
import com.km.drawonphotolib.brushes.DashBrush;
import com.km.drawonphotolib.brushes.DotBrush;
import com.km.drawonphotolib.brushes.DoubleLineBrush;
import com.km.drawonphotolib.brushes.DrawingObject;
import com.km.drawonphotolib.brushes.HighlighterBrush;
import com.km.drawonphotolib.brushes.MarkerBrush;
import com.km.drawonphotolib.brushes.NeonBrush;
import com.km.drawonphotolib.brushes.OutlineBrush;
import com.km.drawonphotolib.brushes.PatternBrush;
import com.km.drawonphotolib.brushes.PenBrush;
import com.km.drawonphotolib.brushes.PencilBrush;
import com.km.drawonphotolib.brushes.ShadowBrush;
import com.km.drawonphotolib.brushes.SprayBrush;
import com.km.drawonphotolib.brushes.WaveBrush;
import com.km.drawonphotolib.brushes.ZigzagBrush;
import com.km.drawonphotolib.brushstyles.BrushStyles;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.settings.BrushSettings;

public class BrushPickerPanel extends ColorPicker {
	/** Button labels, in the order of the BrushStyles ids. */
	static final String[] NAMES = { "Pen", "Marker", "Pencil", "Highlighter", "Spray", "Crayon",
			"Blur", "Dash", "Dot", "Chain", "Wave", "Zigzag", "Calligraphy", "Neon", "Outline",
			"Shadow", "Double line", "Pattern" };

	private final Context context;
	private final boolean showBrushes;
	private final DrawingObjectListener drawingListener;
	private final BrushSettings settings;
	private static BrushPickerPanel shown;
	private View view;
	private int style = BrushStyles.defaultStyle;
	private int size = 15;

	/** settings may be null (no brush chosen yet); showBrushes false leaves only size and colour. */
	public BrushPickerPanel(Context context, int color, boolean showBrushes,
			OnColorPickedListener colorListener, DrawingObjectListener drawingListener,
			BrushSettings settings) {
		super(color, colorListener);
		this.context = context;
		this.showBrushes = showBrushes;
		this.drawingListener = drawingListener;
		this.settings = settings;
		if (settings != null && settings.getWidth() > 0) {
			size = settings.getWidth();
		}
	}

	public View getView() {
		if (view == null) {
			view = build();
		}
		return view;
	}

	public void show() {
		getView().setVisibility(View.VISIBLE);
		shown = this;
	}

	/** Whether a panel, this one or another, is on the screen. */
	public boolean isShowing() {
		return shown != null && shown.view.isAttachedToWindow();
	}

	/** Hides the panel on the screen and takes it out of the layout it was added to. */
	public void dismiss() {
		if (shown != null && shown != this) {
			shown.dismiss();
		}
		shown = null;
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	private View build() {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.DKGRAY);
		if (showBrushes) {
			LinearLayout brushes = new LinearLayout(context);
			for (int i = 0; i < NAMES.length; i++) {
				final int id = i;
				Button b = new Button(context);
				b.setText(NAMES[i]);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						style = id;
					}
				});
				brushes.addView(b);
			}
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			scroll.addView(brushes);
			panel.addView(scroll);
		}
		SeekBar sizeBar = new SeekBar(context);
		sizeBar.setMax(60);
		sizeBar.setProgress(size);
		sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				size = Math.max(1, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		panel.addView(sizeBar);
		panel.addView(buildSwatches(context, 32));
		LinearLayout actions = new LinearLayout(context);
		Button done = new Button(context);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawingListener.onDrawingObjectChanged(createBrush());
				colorListener.onColorPicked(BrushPickerPanel.this, color);
				dismiss();
			}
		});
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				colorListener.onCancel(BrushPickerPanel.this);
				dismiss();
			}
		});
		actions.addView(done);
		actions.addView(cancel);
		panel.addView(actions);
		return panel;
	}

	private DrawingObject createBrush() {
		DrawingObject brush;
		switch (style) {
		case BrushStyles.MARKER: brush = new MarkerBrush(); break;
		case BrushStyles.PENCIL: brush = new PencilBrush(); break;
		case BrushStyles.HIGHLIGHTER: brush = new HighlighterBrush(); break;
		case BrushStyles.SPRAY: brush = new SprayBrush(0, 0); break;
		case BrushStyles.CRAYON: brush = new CrayonBrush(0, 0); break;
		case BrushStyles.BLUR: brush = new BlurBrush(); break;
		case BrushStyles.DASH: brush = new DashBrush(); break;
		case BrushStyles.DOT: brush = new DotBrush(); break;
		case BrushStyles.CHAIN: brush = new ChainBrush(); break;
		case BrushStyles.WAVE: brush = new WaveBrush(); break;
		case BrushStyles.ZIGZAG: brush = new ZigzagBrush(); break;
		case BrushStyles.CALLIGRAPHY: brush = new CalligraphyBrush(); break;
		case BrushStyles.NEON: brush = new NeonBrush(); break;
		case BrushStyles.OUTLINE: brush = new OutlineBrush(); break;
		case BrushStyles.SHADOW: brush = new ShadowBrush(); break;
		case BrushStyles.DOUBLE_LINE: brush = new DoubleLineBrush(); break;
		case BrushStyles.PATTERN: brush = new PatternBrush(context); break;
		default: brush = new PenBrush(); break;
		}
		brush.setColor(color);
		brush.setSize(size);
		if (settings != null) {
			brush.setHardness(settings.getHardness());
			brush.setTexture(settings.getTexture());
			brush.setBlend(settings.getBlend());
		}
		return brush;
	}
}
