package com.talsatix.bean;

import java.io.Serializable;

/**
 * Serializable but with no fields and no explicit serialVersionUID. The id is computed from the
 * class shape, so adding members changes it.
 */
public class UnitInfoEntity implements Serializable
{
}
