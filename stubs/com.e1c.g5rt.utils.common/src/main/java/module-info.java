// Stands in for the maker's module com.e1c.g5rt.utils.common.
module com.e1c.g5rt.utils.common {
    exports com.e1c.g5rt.utils.common;
}
