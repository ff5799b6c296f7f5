/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.service.sealove.app.woorifisingclub;

public class FirebaseInstanceIDService {
}
