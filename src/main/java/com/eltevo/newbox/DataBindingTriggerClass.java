package com.eltevo.newbox;

/**
 * Has no members. The annotation stops the lack of references from being flagged.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
