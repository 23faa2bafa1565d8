/*
 * Puts spmTag under "spm_tag" and returns the same builder for chaining.
 */
package app.core

fun ParamsBuilder2.setSpmTag(spmTag: SpmTag): ParamsBuilder2 = apply { put("spm_tag", spmTag) }
