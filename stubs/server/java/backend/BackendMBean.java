package backend;

/** The backend stand-in's JVM-wide handle (an MBean), through which the tests' controls reach the running instance. */
public interface BackendMBean {

	/** "paid" uid what true|false, "reset", or "state" area (answers that area's JSON). */
	String control(String[] args);
}
