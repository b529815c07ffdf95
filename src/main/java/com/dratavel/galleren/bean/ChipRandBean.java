/*
 * Serializable pair of token and rand strings; Lombok adds accessors and the no-argument
 * constructor.
 */
package com.dratavel.galleren.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ChipRandBean implements Serializable {
    public static final long serialVersionUID = -7659660294795955183L;

    public String token;
    public String rand;
}
