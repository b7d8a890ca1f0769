// Stands in for the maker's module com.e1c.chassis.app.lifecycle.api.
module com.e1c.chassis.app.lifecycle.api {
    exports com.e1c.chassis.app.lifecycle.api;
}
