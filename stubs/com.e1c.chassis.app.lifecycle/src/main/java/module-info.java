// Stands in for the chassis lifecycle host.
module com.e1c.chassis.app.lifecycle {
    requires com.e1c.chassis.app.lifecycle.api;
    requires spring.beans;
    requires spring.context;
    requires spring.core;

    exports com.e1c.chassis.app.lifecycle;
}
