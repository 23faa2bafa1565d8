/*
 * Combines DataSource and SourceChain into one type, adding no members.
 */
package app.core;

public interface ChainedDataSource extends DataSource, SourceChain {
}
