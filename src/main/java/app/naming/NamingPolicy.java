/*
 * Five naming-policy constants: none, identity, camel case, Pascal case and lower case with
 * underscores.
 */
package app.naming;

public enum NamingPolicy {
    NO_POLICY,
    IDENTITY,
    CAMEL_CASE,
    PASCAL_CASE,
    LOWER_CASE_WITH_UNDERSCORES
}
