/*
 * The three states a menu category's status field can hold.
 */
package com.dorveza.dravevan.dao;

public enum MenuCategory$ActiveStatus
{
  ACTIVE, INACTIVE, NEW;
}
