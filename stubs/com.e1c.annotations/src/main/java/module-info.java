// Stands in for the maker's module com.e1c.annotations.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
