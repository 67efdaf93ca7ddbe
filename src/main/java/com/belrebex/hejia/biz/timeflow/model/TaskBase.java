package com.belrebex.hejia.biz.timeflow.model;

/**
 * Common base of the transfer task value objects.
 */
public class TaskBase {
}
