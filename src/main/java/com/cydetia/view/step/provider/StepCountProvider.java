package com.cydetia.view.step.provider;

/**
 * Server access to step counts.
 */
public interface StepCountProvider {
}
