/*
 * Base class for metrics that group other metrics. Here size, addEntry and addRecordParameter are
 * empty defaults returning 0 or false. putDataProperties copies a map into a JSON object.
 */
package com.eltenix.core.data.metrics.aggregated;

import com.eltenix.core.data.metrics.Metric;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AggregatedMetric<T extends Metric> extends Metric {
	private static final long serialVersionUID = -594426177493053664L;
	public static final String ENTRIES_KEY = "entries";

	protected AggregatedMetric(String name, String metric_code) {
		super(name, metric_code);
	}

	public int size() {
		return 0;
	}

	public boolean addEntry(T metric) {
		return false;
	}

	public void addRecordParameter(String key, Object value) {

	}

	/**
	 * Each Collection value becomes a JSONArray and other values are put as is; an exception ends
	 * the loop, keeps the entries already copied and is only printed.
	 */
	public void putDataProperties(JSONObject target, HashMap<String, Object> source) {
		try {
			for (Map.Entry<String, Object> entry : source.entrySet()) {
				if (entry.getValue() instanceof Collection<?>) {
					target.put(entry.getKey(), new JSONArray((Collection<?>) entry.getValue()));
				} else {
					target.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
