package com.meiqia.meiqiasdk.model;

/**
 * Stand-in for the Meiqia chat UI's agent, which no registry serves: tells a chat screen that an agent was given.
 */
public class Agent {
}
