/**
	Pairs a metric name with its metric value.
*/

class MetricNameTuple {
	public String name;
	public int    metric;
	public ResourceBundleString [] rbsName;
	/**
	 * Returns null for a tuple built from resource bundle strings, because that constructor sets
	 * only rbsName and metric.
	 */
	public String toString(){
		return name;
	}
	public MetricNameTuple(String name, int metric) {
		this.name = name;
		this.metric = metric;
	}
	public MetricNameTuple(ResourceBundleString [] rbsName, int metric) {
		this.rbsName = rbsName;
		this.metric = metric;
	}
	public ResourceBundleString [] toRbsArray() {
		return rbsName;
	}
}
