/*
 * Passes the source to the base class and also exposes it publicly.
 */
package app.core

class TransformationWrapper(val transformationImpl: DefaultSource) :
    TransformationHolder(transformationImpl)
