// Stands in for the maker's module com.e1c.chassis.config.
module com.e1c.chassis.config {
}
