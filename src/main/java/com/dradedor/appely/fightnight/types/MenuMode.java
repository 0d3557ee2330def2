/*
 * Lists the three menu modes the app tells apart: PAGE, SUBMENUS_ONLY and TERM.
 */
package com.dradedor.appely.fightnight.types;

public enum MenuMode
{
	PAGE,
    SUBMENUS_ONLY,
    TERM
}
