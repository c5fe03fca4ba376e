// Working replacement for GraphView 3's data series: a described, coloured set of points that
// redraws the graphs showing it when its data is reset. Called members only.
package com.jjoe64.graphview;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class GraphViewSeries {

	/**
	 * GraphView 3's style also has a thickness; here every line uses the graph's fixed stroke
	 * width.
	 */
	public static class GraphViewSeriesStyle {
		public int color = Color.BLACK;
	}

	final String description;
	final List<GraphView> graphViews = new ArrayList<GraphView>();
	GraphView.GraphViewData[] values;
	private final GraphViewSeriesStyle style;

	public GraphViewSeries(String description, GraphViewSeriesStyle style,
			GraphView.GraphViewData[] values) {
		this.description = description;
		this.style = style != null ? style : new GraphViewSeriesStyle();
		this.values = values;
	}

	public GraphViewSeriesStyle getStyle() {
		return style;
	}

	public void resetData(GraphView.GraphViewData[] values) {
		this.values = values;
		for (GraphView graphView : graphViews) {
			graphView.invalidate();
		}
	}
}
