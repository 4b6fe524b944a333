/*
 * Carries no fields, so only its type conveys meaning.
 */
package com.obveren.kuaichu.domain.event;

public class OrderStatusMsg {
}
