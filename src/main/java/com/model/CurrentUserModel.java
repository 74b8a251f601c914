package com.model;

/**
 * The signed-in user held by ApplicationClass.
 */
public class CurrentUserModel {
}
