/*
 * Declares an empty type with no fields or methods, carrying no data.
 */
package com.talsatix.bean;

public class TaskItemEntity
{
}
