Trophy unlocked: First steps
