/*
 * Declares no fields, so an instance carries no values at all.
 */
package com.obveren.kuaichu.domain.params.home;

public class IndexDataParams {
}
