/*
 * Declares an empty model type with no fields or behavior.
 */
package com.example.basemode.model;

public class UserInfoEntity {
}
