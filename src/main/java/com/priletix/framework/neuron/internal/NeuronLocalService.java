package com.priletix.framework.neuron.internal;

import app.core.NeuronServiceBase;

/**
 * Adds nothing to NeuronServiceBase; it only names the local variant.
 */
public class NeuronLocalService extends NeuronServiceBase {
}
