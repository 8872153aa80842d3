/*
 * Serializable base that holds a metric's name and code; they are set only through the protected
 * constructor.
 */
package com.eltenix.core.data.metrics;

import java.io.Serializable;

public class Metric implements Serializable {
    protected final String name;
    protected final String metricCode;

    protected Metric(String name, String metric_code) {
        this.name = name;
        this.metricCode = metric_code;
    }
}
