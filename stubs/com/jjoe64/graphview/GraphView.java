// Working replacement for GraphView 3's base view (com.jjoe64:graphview 3.x is not served, and 4.x
// has another API). It maps each series onto the X viewport and the manual Y bounds, hands the
// points to the subclass to draw, and draws the legend when it is shown. Called members only.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * GraphView 3 extends LinearLayout; this stub is a plain View.
 */
public abstract class GraphView extends View {

	public static class GraphViewData {
		public final double valueX;
		public final double valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double viewportStart, viewportSize;
	private double maxY, minY;
	private boolean showLegend;

	/**
	 * The title is ignored; GraphView 3 draws it, with axis labels and a grid this stub never
	 * draws.
	 */
	public GraphView(Context context, String title) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		paint.setStrokeWidth(3);
		paint.setTextSize(24);
	}

	public void setViewPort(double start, double size) {
		viewportStart = start;
		viewportSize = size;
		invalidate();
	}

	public void setManualYAxisBounds(double max, double min) {
		maxY = max;
		minY = min;
		invalidate();
	}

	public void addSeries(GraphViewSeries newSeries) {
		series.add(newSeries);
		newSeries.graphViews.add(this);
		invalidate();
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth(), height = getHeight();
		for (GraphViewSeries one : series) {
			float[] points = new float[one.values.length * 2];
			for (int i = 0; i < one.values.length; i++) {
				points[2 * i] = (float) ((one.values[i].valueX - viewportStart) / viewportSize * width);
				points[2 * i + 1] = (float) ((maxY - one.values[i].valueY) / (maxY - minY) * height);
			}
			paint.setColor(one.getStyle().color);
			drawSeries(canvas, points, paint);
		}
		if (showLegend) {
			for (int i = 0; i < series.size(); i++) {
				paint.setColor(series.get(i).getStyle().color);
				canvas.drawText(series.get(i).description, width - 60, 30 * (i + 1), paint);
			}
		}
	}

	/** Draws one series, given as x, y pairs in view coordinates. */
	protected abstract void drawSeries(Canvas canvas, float[] points, Paint paint);
}
